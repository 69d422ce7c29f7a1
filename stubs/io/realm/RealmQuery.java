// Stand-in for Realm (its native library does not load on the JVM): a query over the objects of one
// class in the in-memory Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final List<E> rows;

    RealmQuery(List<E> rows) {
        this.rows = rows;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        List<E> matches = new ArrayList<>();
        try {
            for (E row : rows) {
                Field field = row.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                if (value == null ? field.get(row) == null : value.equals(field.get(row))) {
                    matches.add(row);
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("no field " + fieldName, e);
        }
        return new RealmQuery<>(matches);
    }

    public E findFirst() {
        return rows.isEmpty() ? null : rows.get(0);
    }
}
