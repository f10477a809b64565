#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources:  prepare-android.sh BASEDIR TARGETDIR ANDROID_ALL
# (BASEDIR is the program's module; its r-packages.txt lists the project's R packages besides the
#  manifest's own package)
# (ANDROID_ALL = path of the android-all jar, for the ids of android attrs newer than API 29)
#  1. unzip every AAR that maven-dependency-plugin copied to target/aar-files, then unzip its
#     classes.jar (and libs/*.jar) into
#     target/classes, so that they are on the compile class path and the test class path;
#     META-INF/*.kotlin_module files get a per-artifact name so that none overwrites another.
#     An AAR named in BASE/aars-res-only.txt (groupId:artifactId, one a line) gives its resources but
#     not its classes: a stand-in in the build takes their place (its classes are taken out of
#     target/classes again if an earlier run put them there).
#  2. copy each AAR's res/ to target/aar-res/<n>/, dropping what aapt 10 (API 29) cannot read
#     (tools/sanitize-res.py), and run aapt over src/main/res + all library res with
#     --auto-add-overlay and --extra-packages, writing R.java for the app and every library package
#     to target/generated-sources/r and a resource APK to target/resources.ap_ .
set -euo pipefail
BASE="$1"; T="$2"; ANDROID_ALL="$3"; TOOLS=$(dirname "$(readlink -f "$0")")
AARS="$T/aars"; CLS="$T/classes"; RDIR="$T/generated-sources/r"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$CLS/META-INF" "$RDIR"

stamp="$T/.aar-classes.stamp"; resonly="$BASE/aars-res-only.txt"
if [ ! -f "$stamp" ] || [ -n "$(find "$T/aar-files" -name '*.aar' -newer "$stamp" -print -quit)" ] \
   || { [ -f "$resonly" ] && [ "$resonly" -nt "$stamp" ]; }; then
  # unzip each AAR to target/aars/<group/artifact/version>/
  rm -rf "$AARS"; mkdir -p "$AARS"
  while IFS= read -r aar; do
    rel=$(dirname "${aar#$T/aar-files/}"); mkdir -p "$AARS/$rel"
    unzip -q -o "$aar" -d "$AARS/$rel"
  done < <(find "$T/aar-files" -name '*.aar' | sort)
  n=0
  while IFS= read -r jar; do
    rel="${jar#$AARS/}"; id=$(echo "$rel" | cut -d/ -f1- | sed 's#/classes.jar$##; s#/libs/#_#; s#[/.]#_#g')
    a=$(echo "$rel" | sed -E 's#/[^/]+/(classes\.jar|libs/[^/]+)$##')
    if [ -f "$resonly" ] && grep -v '^#' "$resonly" | grep -qx "$(dirname "$a" | tr / .):$(basename "$a")"; then
      unzip -Z1 "$jar" '*.class' 2>/dev/null | (cd "$CLS" && xargs -r rm -f); continue
    fi
    unzip -q -o "$jar" -d "$CLS" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' 'module-info.class' \
      'META-INF/versions/*/module-info.class' >/dev/null 2>&1 || true
    for km in $(unzip -Z1 "$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true); do
      b=$(basename "$km" .kotlin_module)
      unzip -p "$jar" "$km" > "$CLS/META-INF/${b}__${id}.kotlin_module"
    done
    n=$((n+1))
  done < <(find "$AARS" \( -name classes.jar -o -path '*/libs/*.jar' \) | sort)
  touch "$stamp"
  echo "[prepare-android] unpacked classes of $n AAR jars into $CLS"
fi

# ---- resources ----
[ "${SKIP_AAPT:-0}" = 1 ] && exit 0
RES="$T/aar-res"; rm -rf "$RES"; mkdir -p "$RES"
pkgs=(); sargs=(-S "$BASE/src/main/res")
i=0
while IFS= read -r man; do
  d=$(dirname "$man")
  pkg=$(grep -o 'package="[^"]*"' "$man" | head -1 | sed 's/package="//; s/"$//')
  [ -n "$pkg" ] && pkgs+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    i=$((i+1)); out="$RES/$(printf %03d $i)"
    cp -r "$d/res" "$out"
    echo "$out	$pkg	${d#$AARS/}" >> "$RES/index.tsv"
  fi
done < <(find "$AARS" -name AndroidManifest.xml -path '*/AndroidManifest.xml' | sort)
python3 "$TOOLS/sanitize-res.py" "$FRAMEWORK" "$RES" > "$T/sanitize-res.log"
for dir in $(cut -f1 "$RES/index.tsv"); do sargs+=(-S "$dir"); done
sargs+=(-S "$RES/ids")   # ids named by @id/x in library xml, declared up front (aapt 1 needs them)
own=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"$//')
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx "$own" | paste -sd: -)
# the project's own R packages besides the manifest package
[ -f "$BASE/r-packages.txt" ] && extra="$extra:$(grep -v '^#' "$BASE/r-packages.txt" | paste -sd: -)"
rm -rf "$RDIR"; mkdir -p "$RDIR"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
set +e
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${sargs[@]}" "${assets[@]}" \
  -J "$RDIR" --extra-packages "$extra" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1
rc=$?
set -e
echo "[prepare-android] aapt rc=$rc, $(find "$RDIR" -name R.java | wc -l) R.java files, log: $T/aapt.log"
[ $rc = 0 ] || { tail -30 "$T/aapt.log"; exit $rc; }
# put back into R the post-API-29 android attrs that had to leave the styleables; check R.txt
python3 "$TOOLS/fix-r.py" "$RDIR" "$RES" "$AARS" "$ANDROID_ALL" > "$T/fix-r.log"
head -3 "$T/fix-r.log"

# Robolectric reads this to find the app's manifest and the resource APK aapt just wrote
mkdir -p "$CLS/com/android/tools"
cat > "$CLS/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=$(grep -o 'package="[^"]*"' "$BASE/src/main/AndroidManifest.xml" | head -1 | sed 's/package="//; s/"$//')
PROPS
