/*
 * Declares an empty class in the view package with no fields or methods.
 */
package com.solrefen.nantongforecast.gz.ui.view;

public class CityOverlay {

}
