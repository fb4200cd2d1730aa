// Stand-in for the support library's font request, which no registry serves under this name:
// what a downloadable font is asked for by.
package support.library.core.provider;

import java.util.List;

public final class FontRequest {

    private final String providerAuthority;
    private final String providerPackage;
    private final String query;
    private final List<List<byte[]>> certificates;

    public FontRequest(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }

    public String getProviderAuthority() {
        return providerAuthority;
    }

    public String getProviderPackage() {
        return providerPackage;
    }

    public String getQuery() {
        return query;
    }

    public List<List<byte[]>> getCertificates() {
        return certificates;
    }
}
