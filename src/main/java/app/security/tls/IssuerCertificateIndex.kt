/*
 * Finds a certificate's issuer among a fixed set of CA certificates. The CAs are grouped by
 * subject name, so a lookup by issuer name only checks CAs whose subject matches. It returns the
 * first of those whose public key verifies the certificate's signature.
 */
package app.security.tls

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

internal class IssuerCertificateIndex(
    vararg caCerts: X509Certificate
) : IssuerLookup {
    private val certificatesByIssuer = LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>()

    init {
        caCerts.forEach { ca ->
            certificatesByIssuer.getOrPut(ca.subjectX500Principal) { linkedSetOf() }.add(ca)
        }
    }

    override fun findIssuer(certificate: X509Certificate): X509Certificate? {
        // Several CAs may share a subject; insertion order decides which is tried first, and any
        // verification exception just moves on to the next candidate.
        val issuer = certificatesByIssuer[certificate.issuerX500Principal] ?: return null
        return issuer.firstOrNull { candidateIssuer ->
            try {
                certificate.verify(candidateIssuer.publicKey)
                true
            } catch (_: Exception) {
                false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
            (other is IssuerCertificateIndex && other.certificatesByIssuer == certificatesByIssuer)
    }

    override fun hashCode(): Int = certificatesByIssuer.hashCode()
}
