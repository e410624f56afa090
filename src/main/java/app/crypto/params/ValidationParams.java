/*
 * Holds a seed and a generation counter, parsed from a sequence of exactly two elements and
 * written back by d() in the same order; DomainParameters creates it from its optional trailing
 * element.
 */
package app.crypto.params;

import org.bouncycastle.asn1.b0_2;
import org.bouncycastle.asn1.c;
import org.bouncycastle.asn1.h_2;
import org.bouncycastle.asn1.i1_2;
import org.bouncycastle.asn1.p_2;
import org.bouncycastle.asn1.s_2;
import org.bouncycastle.asn1.v1_2;
import org.bouncycastle.asn1.y_2;

public class ValidationParams
	extends s_2
{
	private c seed;
	private p_2 pgenCounter;


	private ValidationParams(
		b0_2 seq)
	{
		// Any other element count, such as three, throws rather than ignoring the extra items.
		if (seq.size() != 2)
		{
			throw new IllegalArgumentException("Bad sequence size: " + seq.size());
		}

		this.seed = i1_2.C(seq.z(0));
		this.pgenCounter = p_2.w(seq.z(1));
	}


	public static ValidationParams getInstance(
		Object  obj)
	{
		if (obj instanceof ValidationParams)
		{
			return (ValidationParams)obj;
		}

		if (obj != null)
		{
			return new ValidationParams(b0_2.x(obj));
		}

		return null;
	}

	@Override
	public y_2 d()
	{
		h_2 v = new h_2(2);

		v.a(this.seed);
		v.a(this.pgenCounter);

		return new v1_2(v);
	}
}
