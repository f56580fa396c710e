// Stand-in for the auth-api GmsClient of the CredentialSaving service (library internal, shortened name): i = getService.
package Y0;

public class n_2 {
    public Object i() {
        return null;
    }
}
