// Stand-in for cmlib's cloud config (com.cml.cmlib.cloudctl), which no registry serves: one promoted app of it.
package com.cml.cmlib.cloudctl.dataobj;

public class NetWorkConfigSubObj {
}
