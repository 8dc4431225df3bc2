package dd;

import gd.l_2;

import java.util.Collection;
import java.util.List;

import lb.j_2;

import ob.g_2;
import ob.v0_2;

/**
 * Every member is abstract, so an implementer must supply all five accessors.
 */
public interface s0_2 extends l_2 {

    boolean r();

    j_2 o();

    Collection<z_2> f();

    List<v0_2> q();

    g_2 p();
}
