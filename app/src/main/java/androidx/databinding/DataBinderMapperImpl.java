package androidx.databinding;

/**
 * The mapper DataBindingUtil loads (the data binding compiler's generated class, hand-kept here):
 * it merges the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new ar.com.midarix.attv.android.myminerva.DataBinderMapperImpl());
    }
}
