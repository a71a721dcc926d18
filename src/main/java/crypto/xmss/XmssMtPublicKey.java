/*
 * Presents XMSS^MT public key state as a java.security.PublicKey reporting XMSSMT and X.509. Two
 * keys are equal when their parameters are equal and BankRepository.sameBytes accepts both
 * keyState.q0() arrays. hashCode adds parameters.a's hash to 37 times BankRepository.hashBytes of
 * those bytes. getEncoded returns g() of a.a_2.g(keyState), or null on IOException.
 */
package crypto.xmss;

import H4.l_2;

import java.io.IOException;
import java.security.PublicKey;

import ads2.BankRepository;
import q5.q_2;

public final class XmssMtPublicKey
    implements PublicKey
{
    public transient l_2 parameters;
    public transient q_2 keyState;

    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (o instanceof XmssMtPublicKey)
        {
            XmssMtPublicKey other = (XmssMtPublicKey)o;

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
            return a.a_2.g(this.keyState).g();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    public String getFormat()
    {
        return "X.509";
    }

    public int hashCode()
    {
        return this.parameters.a.hashCode() + 37 * BankRepository.hashBytes(this.keyState.q0());
    }
}
