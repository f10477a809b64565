/*
 * Holds direct references to the share dialog's views, found by id once when the binding is built,
 * so callers can attach listeners without repeating lookups. inflate builds the view tree,
 * attaches it if asked, and hands the root to the private constructor. That constructor fills
 * closeButton and, through ShareTo.bind, the five share target containers from the same root. The
 * layout declares no variables or observed fields, so the data binding hooks return false or do
 * nothing.
 */
package ar.com.midarix.attv.android.myminerva.databinding;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import ar.com.midarix.attv.android.myminerva.R;

/** Binding for R.layout.share_rrss_fragment: the share dialog, its close button and its share targets. */
public final class ShareRrssFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ShareTo shareTo;

  /** The share targets row (layout_share_to, included as shareTo). */
  public static final class ShareTo {
    @NonNull
    public final View facebookContainer;
    @NonNull
    public final View whatsappContainer;
    @NonNull
    public final View twitterContainer;
    @NonNull
    public final View instagramContainer;
    @NonNull
    public final View copyLinkContainer;

    /**
     * Searches the whole dialog root, not a separate included root, so each container id must
     * appear only once within the dialog.
     */
    static ShareTo bind(@NonNull View root) {
      return new ShareTo(root);
    }

    private ShareTo(@NonNull View root) {
      this.facebookContainer = root.findViewById(R.id.facebookContainer);
      this.whatsappContainer = root.findViewById(R.id.whatsappContainer);
      this.twitterContainer = root.findViewById(R.id.twitterContainer);
      this.instagramContainer = root.findViewById(R.id.instagramContainer);
      this.copyLinkContainer = root.findViewById(R.id.copyLinkContainer);
    }
  }

  private ShareRrssFragmentBinding(@NonNull View root) {
    // No binding component and zero local fields are passed, because nothing in this layout is
    // observed.
    super(null, root, 0);
    this.closeButton = root.findViewById(R.id.closeButton);
    this.shareTo = ShareTo.bind(root);
  }

  @NonNull
  public static ShareRrssFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with attachToRoot false so the parent only supplies layout params; the next line
    // attaches the view, and only when a parent was given.
    View view = inflater.inflate(R.layout.share_rrss_fragment, root, false);
    if (attachToRoot && root != null) root.addView(view);
    return new ShareRrssFragmentBinding(view);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
