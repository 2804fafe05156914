/*
 * Holds the package-qualified C2D_MESSAGE permission name as a constant.
 */
package it.marco.oraricircumvesuviana;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "it.marco.oraricircumvesuviana.permission.C2D_MESSAGE";
  }
}
