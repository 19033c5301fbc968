/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelrevia.platform.biz.favorite;

public class FavoriteManager {
}
