// Stand-in for Realm (its native library does not load on the JVM): the base class of stored models.
package io.realm;

public abstract class RealmObject {
}
