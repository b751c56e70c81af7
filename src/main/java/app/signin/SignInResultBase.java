/*
 * Abstract base joining BaseSafeParcel with SignInResultInterface; declares no members.
 */
package app.signin;

import base.BaseSafeParcel;

public abstract class SignInResultBase extends BaseSafeParcel implements SignInResultInterface {
}
