package com.quanevan.common.config;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * A settings object whose public fields are filled from a properties file on the class path:
 * each key sets the field of the same name. Fields without a key keep their value.
 */
public abstract class PropertiesConfigBase {

    protected boolean load(String path) {
        Properties properties = new Properties();
        try (InputStream in = PropertiesConfigBase.class.getResourceAsStream(path)) {
            if (in == null) {
                return false;
            }
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || !FieldValues.isSimple(field.getType())) {
                continue;
            }
            String text = properties.getProperty(field.getName());
            if (text == null) {
                continue;
            }
            try {
                FieldValues.set(this, field, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
