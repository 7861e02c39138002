/* Stand-in for the crash-reporting kit (the real kit can't be had here). */
package k.e.a;

public class a_2 {
}
