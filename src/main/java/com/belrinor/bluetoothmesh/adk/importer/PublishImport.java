/*
 * Gathers a model publication's address, TTL, period, credentials and retransmit settings, checks
 * them and builds a PublishImpl from them. Callers fill it through the create and set methods, run
 * validate(), and only then call performImport.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.data_model.model.Credentials;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.PublishImpl;

public class PublishImport extends Validatable {

    private AddressImport address;
    private Integer ttl;
    private Integer period;
    private Credentials credentials;
    private RetransmitImport retransmit;

    PublishImport() {
    }

    /**
     * All five fields are null-checked first and the address's own validators run last, so a
     * missing address is reported by its null check rather than silently passing the nested
     * Validator.
     */
    @Override
    void setValidators() {
        validators.add(new NotNullValidator(address, "Publish address"));
        validators.add(new NotNullValidator(ttl, "Publish TTL"));
        validators.add(new NotNullValidator(period, "Publish period"));
        validators.add(new NotNullValidator(credentials, "Publish credentials"));
        validators.add(new NotNullValidator(retransmit, "Publish retransmit"));
        validators.add(new Validator(address));
    }

    /**
     * Replaces any address created earlier; the byte[] overload and createRetransmit replace their
     * fields the same way.
     */
    public AddressImport createAddress(int value) {
        return address = new AddressImport(value);
    }

    public AddressImport createAddress(byte[] bytes) {
        return address = new AddressImport(bytes);
    }

    public RetransmitImport createRetransmit(int count, int intervalSteps) {
        return retransmit = new RetransmitImport(count, intervalSteps);
    }

    public void setTtl(Integer ttl) {
        this.ttl = ttl;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public AddressImport getAddress() {
        return address;
    }

    public Integer getTtl() {
        return ttl;
    }

    public Integer getPeriod() {
        return period;
    }

    public Credentials getCredentials() {
        return credentials;
    }

    public RetransmitImport getRetransmit() {
        return retransmit;
    }

    /**
     * Calls performImport on address and retransmit, so both must be set, which a passing validate
     * ensures.
     */
    PublishImpl performImport() {
        return new PublishImpl(address.performImport(), ttl, period, credentials, retransmit.performImport());
    }
}
