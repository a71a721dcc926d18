/*
 * Hand-built ParameterizedType describing ArrayList with elementType as its only argument, for
 * code that needs a generic list type at run time. Set elementType first, or the single argument
 * reads as null.
 */
package reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Lớp mô tả kiểu dữ liệu ArrayList<?> dạng parameterized type.
 */
public final class ArrayListParameterizedType implements ParameterizedType {
 
    public Class elementType;

    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] { elementType };
    }

    @Override
    public Type getOwnerType() {
        // Null because ArrayList is a top-level class with no enclosing type.
        return null;
    }

    @Override
    public Type getRawType() {
        return ArrayList.class;
    }

}
