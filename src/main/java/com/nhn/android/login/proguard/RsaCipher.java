package com.nhn.android.login.proguard;

import com.nhn.android.login.logger.Logger;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * RSA public-key encryption with PKCS#1 v1.5 type-2 padding. Key values are hex strings and the
 * result is a hex string.
 */
public class RsaCipher
{
    // rsa variable define
    /** Modulus */
    BigInteger modulus;
    /** Exponent */
    BigInteger exponent;

    int exponentInt;
    
    
    /**
     * constructor RSA 키 값 설정
     */
    public RsaCipher( String Exponent, String Modulus )
    {
        String tmpExponent;
        String tmpModulus;
        
        // Invalid values are only logged. modulus stays null, and a later encrypt throws in
        // pkcs1Pad.
        if (Exponent == null || Modulus == null || Exponent.length() < 1 || Modulus.length() < 1)
        {
        	Logger.debug("loginRSA","[loginRSA] invalid values");
        }
        else
        {
        	tmpExponent = Exponent.toLowerCase();
        	tmpModulus = Modulus.toLowerCase();

        	modulus  = new BigInteger( tmpModulus, 16 );
        	// The exponent must fit in an int, e.g. "10001" is 65537. A longer one makes the
        	// constructor throw.
        	exponentInt = Integer.parseInt( tmpExponent, 16 );

        	exponent = new BigInteger( tmpExponent, 16 );
        }
    }

    /**
     * RSA 암호화
     * 
     * "10"과 "F1"처럼 두자리의 수가 되도록 짝수형으로 만들기 위해 홀수인 경우 0을 붙임
     * @param encString 암호화할 문자열
     * @return String 암호화된 hex 문자열
     */
    public String encrypt( String encString )
    {
        String ret = null;
        BigInteger m, c;

        // Runs once and uses break as an early exit. The result is null when the message is too
        // long for the key.
        for (;;)
        {
            // pkcs1 padding
            m = pkcs1Pad( encString );
            if ( m == null ) 
                break;

            // RSA took a exponential power as a modular.
            c = m.modPow( exponent, modulus );
            if ( c == null ) 
                break;

            // make hex string
            ret = c.toString( 16 );
            
            if( (ret.length() & 1) != 0 )
            {
                // Pads to an even length, e.g. "abc" becomes "0abc".
                ret = '0' + ret;
            }
            break;
        }
        return ret;
    }


    /**
     * RSA 평문 패딩
     * PKCS#1 방식으로 0이 아닌 랜덤 바이트를 채움
     * @param msg 평문 
     * @return BigInteger 패딩 리턴
     */
    protected BigInteger pkcs1Pad( String msg )
    {
        BigInteger ret = null;
        int i;
        // Key size in bytes, rounded up, e.g. a 1024-bit modulus gives 128.
        int n = ( modulus.bitLength() + 7 ) >> 3;
        
        byte[] randomByte = new byte[2000];
        
        // Padding needs 11 bytes: 00, 02, at least 8 random bytes and a 00 separator. A 128-byte
        // key therefore takes at most 117 chars.
        if ( msg.length() + 11 > n )
        {
            return null;
        }

        byte[] ba = new byte[ n ];
        
        i = msg.length() - 1;
        
        while ( i >= 0 && n > 0 )
        {
            // The message is right-aligned at the end of the block, one low byte per char.
            ba[ --n ] = ( byte ) msg.charAt( i-- );
        }
        ba[ --n ] = 0;

        SecureRandom rng;    // 랜덤한 숫자를 만든다.
        
        try
        {
            rng = SecureRandom.getInstance("SHA1PRNG");
        }
        catch ( NoSuchAlgorithmException e )
        {
            Logger.debug( "loginRSA", "[pkcs1pad2] encrypt failed : NoSuchAlgorithmException" );
            return ret;
        }
        catch ( Exception e )
        {
            Logger.debug( "loginRSA", "[pkcs1pad2] encrypt failed" );
            return ret;
        }
        
        i = n;
    
        // Fills down to index 2. Each byte is the first byte of a fresh random block that is
        // non-zero.
        while( i > 2 )
        {    // fill with non-zero random bytes
            randomByte[0] = 0;

            while ( randomByte[0] == 0 )
            {
                rng.nextBytes( randomByte );
            }
            ba[--i] = randomByte[0];
        }

        // The leading 00 keeps the integer positive and below the modulus, and 02 marks block type
        // 2.
        ba[--i] = 2;
        ba[--i] = 0;
        ret = new BigInteger( ba );

        return ret;
    }
}
