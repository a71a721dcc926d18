/*
 * Presents XMSS^MT private key state as a java.security.PrivateKey reporting XMSSMT and PKCS#8.
 * Two keys are equal when their parameters are equal and BankRepository.sameBytes accepts the q0()
 * bytes of both key states. getEncoded returns g() applied to H9.b.m(keyState, bdsState), or null
 * when that throws IOException. All three fields are transient, so default Java serialization
 * leaves them out.
 */
package crypto.xmss;

import H4.l_2;
import H4.r_2;

import java.io.IOException;
import java.security.PrivateKey;

import ads2.BankRepository;
import q5.p_2;

public final class XmssMtPrivateKey
    implements PrivateKey
{
    public transient l_2 parameters;
    public transient p_2 keyState;
    public transient r_2 bdsState;

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof XmssMtPrivateKey)
        {
            XmssMtPrivateKey other = (XmssMtPrivateKey)o;

            return this.parameters.equals(other.parameters)
                    && BankRepository.sameBytes(this.keyState.q0(), other.keyState.q0());
        }

        return false;
    }

    public String getAlgorithm()
    {
        return "XMSSMT";
    }

    public byte[] getEncoded()
    {
        try
        {
            return H9.b.m(this.keyState, this.bdsState).g();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public String getFormat()
    {
        return "PKCS#8";
    }

    public int hashCode()
    {
        // For example, a parameters.a hash of 5 and a byte hash of 2 give 5 + 37 * 2 = 79.
        return this.parameters.a.hashCode() + 37 * BankRepository.hashBytes(this.keyState.q0());
    }
}
