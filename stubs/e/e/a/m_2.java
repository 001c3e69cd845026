// Stand-in for the maker's SDK build constants (obfuscated name e.e.a.m_2): a is the SDK version that
// AboutActivity shows beside the app's version.
package e.e.a;

public class m_2 {
    public static final String a = "1.0.0";
}
