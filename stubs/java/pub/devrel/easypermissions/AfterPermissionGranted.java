/*
 * Stand-in for pub.devrel.easypermissions.AfterPermissionGranted (that library is served only for AndroidX).
 * Marks a no-argument method that EasyPermissions.onRequestPermissionsResult runs once every permission
 * asked for under the given request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
