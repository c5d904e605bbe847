package com.kk.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.kk.dict.xhunbjgi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(AppTestRunner.class)
public class ResourceIdTest {

    @Test
    public void everyResourceThatResDefinesHasTheIdThatRGivesIt() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getClasses()) {
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field field : type.getFields()) {
                int packed = res.getIdentifier(field.getName(), type.getSimpleName(), "com.kk.dict.xiehouyu");
                if (packed != 0) {
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), packed);
                    checked++;
                }
            }
        }
        assertTrue(checked > 100);
    }
}
