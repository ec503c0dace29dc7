package androidx.databinding;

/**
 * The app's mapper, which data binding's DataBindingUtil loads by this name (the build's data-binding
 * step writes it): the layouts of the app module, then its dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalrilia.trainingapps.helper.DataBinderMapperImpl());
    }
}
