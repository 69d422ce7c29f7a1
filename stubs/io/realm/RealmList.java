// Stand-in for Realm (its native library does not load on the JVM): a stored object's list field.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
