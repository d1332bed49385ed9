// Stand-in for the Fyber SDK entry class: its presence is what marks Fyber as integrated.
package com.fyber;

public class Fyber {
}
