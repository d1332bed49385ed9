/*
 * Declares an empty class with no fields or methods.
 */
package net.selnevel.device;

public class PermissionManager 
{
}
