// Stand-in for the support library's @Keep annotation (keeps a member from being shrunk away).
package android.support.annotation;

public @interface Keep {
}
