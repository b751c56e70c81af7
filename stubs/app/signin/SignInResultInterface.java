package app.signin;

/** Stand-in for play-services' result interface of a sign-in call; used only by code nothing calls. */
public interface SignInResultInterface {
}
