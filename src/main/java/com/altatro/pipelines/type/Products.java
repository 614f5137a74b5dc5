/*
 * Holds product constants; REMOVE_ADS is the only one defined.
 */
package com.altatro.pipelines.type;

import com.altatro.pipelines.Product;

public final class Products
{
  public static final Product REMOVE_ADS = new Product("ads", "", "Remove ads", "All ads will disappear.");
}
