/*
 * Holds a parameter set of p, g and q, plus an optional j and optional ValidationParams, read from
 * a sequence of three to five elements and written back by d() in the documented field order.
 * getInstance is the only public way in, since the parsing constructor is private.
 */
package app.crypto.params;

import java.util.Enumeration;

import org.bouncycastle.asn1.b0_2;
import org.bouncycastle.asn1.g_2;
import org.bouncycastle.asn1.h_2;
import org.bouncycastle.asn1.p_2;
import org.bouncycastle.asn1.s_2;
import org.bouncycastle.asn1.v1_2;
import org.bouncycastle.asn1.y_2;

public class DomainParameters
	extends s_2
{
	private p_2 p;
	private p_2 g;
	private p_2 q;
	private p_2 j;
	private ValidationParams validationParams;

	/**
	 * Null and existing instances pass through unchanged, a b0_2 is parsed, and any other type
	 * raises IllegalArgumentException naming its class.
	 */
	public static DomainParameters getInstance(Object o) {
		if (o == null || o instanceof DomainParameters) {
			return (DomainParameters) o;
		}

		if (o instanceof b0_2) {
			return new DomainParameters((b0_2) o);
		}

		throw new IllegalArgumentException(
			"Invalid DHDomainParameters: " + o.getClass().getName());
	}

	/**
	 * Returns null once the enumeration is exhausted, which is how absent trailing optional fields
	 * are detected.
	 */
	private static g_2 nextOptionalElement(Enumeration e) {
		g_2 obj = null;

		if (e.hasMoreElements()) {
			obj = (g_2) e.nextElement();
		}

		return obj;
	}

	private DomainParameters(b0_2 seq) {
		if (seq.size() < 3 || seq.size() > 5) {
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}

		Enumeration e = seq.A();

		this.p = p_2.w(e.nextElement());
		this.g = p_2.w(e.nextElement());
		this.q = p_2.w(e.nextElement());

		g_2 next = nextOptionalElement(e);

		// A fourth element becomes j only if it is a p_2; otherwise it stays in next and is parsed
		// as ValidationParams, so four elements can mean either j or validation parameters.
		if (next != null && next instanceof p_2) {
			this.j = p_2.w(next);

			next = nextOptionalElement(e);
		}

		if (next != null) {
			this.validationParams = ValidationParams.getInstance(next.d());
		}
	}

	public p_2 getG() {
		return g;
	}

	public p_2 getP() {
		return p;
	}

	/**
	 * <pre>
	 *  DomainParameters ::= SEQUENCE {
	 *     p       INTEGER,
	 *     g       INTEGER,
	 *     q       INTEGER,
	 *     j       INTEGER OPTIONAL,
	 *     validationParams ValidationParams OPTIONAL
	 *  }
	 *  </pre>
	 */
	@Override
	public y_2 d() {
		h_2 v = new h_2(5);

		v.a(this.p);
		v.a(this.g);
		v.a(this.q);

		if (this.j != null) {
			v.a(this.j);
		}

		if (this.validationParams != null) {
			v.a(this.validationParams);
		}

		return new v1_2(v);
	}
}
