// Stands in for the injectors that arouter-compiler generates: ARouter.inject(target) fills each
// @Autowired field from the activity's extras or the fragment's arguments, by the annotation's
// name or else the field's. A class with its own $$ARouter$$Autowired injector keeps it.
package com.alibaba.android.arouter.routes;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.google.gson.Gson;

import java.lang.reflect.Field;

public class AutowiredInjector implements AutowiredService {
    private final Gson gson = new Gson();

    @Override
    public void init(Context context) {
    }

    @Override
    public void autowire(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired");
            ((ISyringe) syringe.getDeclaredConstructor().newInstance()).inject(target);
            return;
        } catch (ReflectiveOperationException ignored) {
            // no generated injector: fill the fields below
        }
        Bundle extras = target instanceof Activity ? ((Activity) target).getIntent().getExtras()
                : target instanceof Fragment ? ((Fragment) target).getArguments() : null;
        if (extras == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Autowired autowired = field.getAnnotation(Autowired.class);
                if (autowired == null) continue;
                String name = autowired.name().isEmpty() ? field.getName() : autowired.name();
                Object value = extras.get(name);
                if (value == null) continue;
                if (value instanceof String && !field.getType().isInstance(value)) {
                    value = gson.fromJson((String) value, field.getGenericType());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, value);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("can't fill " + field, e);
                }
            }
        }
    }
}
