/*
 * Carries no data; AppActivity creates an empty one and passes it to callCreate and init.
 */
package com.zalrilin.sdks.beans;

public class PlatformInfo {
}
