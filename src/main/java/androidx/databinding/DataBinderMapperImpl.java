package androidx.databinding;

/**
 * The app's merged mapper (the build tool normally generates it): the app's layouts and the
 * common module's, each with the mappers they depend on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.sq.earning.DataBinderMapperImpl());
    addMapper(new com.sq.common_module.DataBinderMapperImpl());
  }
}
