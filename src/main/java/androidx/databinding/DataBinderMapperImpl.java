package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: what the data-binding compiler generates for this app, which
 * adds the app's own mapper (and through it the mappers it depends on).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.branerex.DataBinderMapperImpl());
  }
}
