// Stand-in for the auth-api GmsClient of the SignIn service (library internal, shortened name): i = getService.
package Y0;

public class f {
    public Object i() {
        return null;
    }
}
