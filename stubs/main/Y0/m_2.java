// Stand-in for the auth-api GmsClient of the Authorization service (library internal, shortened name): i = getService.
package Y0;

public class m_2 {
    public Object i() {
        return null;
    }
}
