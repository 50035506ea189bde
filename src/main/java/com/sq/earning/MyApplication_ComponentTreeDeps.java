/*
 * Empty final class with no declared fields or methods.
 */
package com.sq.earning;

public final class MyApplication_ComponentTreeDeps {
}
