// Stand-in for the Play Games sign-in call.
package unnamed;

public final class SignInTokenCall {
    public SignInTokenCall(SignInClientImpl client, byte code) {
    }
}
