package androidx.databinding;

/**
 * The app's mapper, as the data-binding compiler writes it: it hands on to the app module's one.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.alderio.gedhronachal.DataBinderMapperImpl());
  }
}
