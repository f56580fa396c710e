// Stand-in for the trust-root index interface of OkHttp's TLS internals (library internal): findIssuer.
package app.security.tls;

import java.security.cert.X509Certificate;

public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate certificate);
}
