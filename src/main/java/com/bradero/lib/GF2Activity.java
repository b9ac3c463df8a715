/*
 * Abstract subclass of GF2BaseActivity that adds no members to it.
 */
package com.bradero.lib;

public abstract class GF2Activity extends GF2BaseActivity
{
}
