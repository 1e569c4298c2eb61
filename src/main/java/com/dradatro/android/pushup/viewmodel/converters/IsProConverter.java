package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.pullup.pro.b;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class IsProConverter extends Converter<Boolean> {

    /**
     * Create a new Converter instance, initialized with the dependencies specified.
     *
     * @param dependencies A list of Observable instances we depended on
     */
    public IsProConverter(IObservable<?>[] dependencies) {
        super(Boolean.class, dependencies);
    }

    /**
     * The args values are never read, so the result comes only from b.a().g(), whatever the
     * dependencies hold.
     */
    @Override
    public Boolean calculateValue(Object... args) {
        // pro state as reported by the app's pro singleton
        return b.a().g();
    }
}
