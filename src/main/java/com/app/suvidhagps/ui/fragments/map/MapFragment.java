/*
 * Declares an empty class with no fields, methods or superclass.
 */
package com.app.suvidhagps.ui.fragments.map;

public class MapFragment {

}
