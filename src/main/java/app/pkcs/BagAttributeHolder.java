/*
 * Contract for objects carrying ASN.1 attribute values keyed by object identifier, with lookup,
 * key enumeration and assignment.
 */
package app.pkcs;

import java.util.Enumeration;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * 带有Bag属性的对象
 */
public interface BagAttributeHolder {

    ASN1Encodable getBagAttribute(ASN1ObjectIdentifier oid);

    Enumeration getBagAttributeKeys();

    void setBagAttribute(ASN1ObjectIdentifier oid, ASN1Encodable attribute);

}
