// Stand-in for androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback (library internal, shortened name): c = onResultReceived, d = onDiagnosticReceived.
package M0;

import java.io.Serializable;

public interface i {
    void c(int code, Serializable data);

    void d();
}
