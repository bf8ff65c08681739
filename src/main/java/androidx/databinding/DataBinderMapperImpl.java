package androidx.databinding;

/**
 * The app's data binding registration, as a data-binding build generates it: DataBindingUtil
 * builds every binding through this mapper, which asks the app's module mapper and its
 * dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new app.databinding.BokehDataBinderMapper());
    }
}
