/*
 * Builds one string by joining seven literal fragments returned by private methods. createKey
 * appends them from the first to the seventh onto an empty string, so the result depends on that
 * exact order. No fragment is computed or checked. The class holds no state, so each call returns
 * an equal string.
 */
package com.pelvavik;

// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
// ************************************************************************************************************************************************************************
public class PublicKey
{
	//createKey
	public String createKey()
	{
		// Starts empty so the result is exactly the seven fragments with nothing before them;
		// swapping any two appends changes the output.
		String kPublicKey = "";
		kPublicKey += firstKeyPart();
		kPublicKey += secondKeyPart();
		kPublicKey += thirdKeyPart();
		kPublicKey += fourthKeyPart();
		kPublicKey += fifthKeyPart();
		kPublicKey += sixthKeyPart();
		kPublicKey += seventhKeyPart();
		
		return kPublicKey;
	}
	
	//firstKeyPart
	private String firstKeyPart()
	{
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiY9pTWcXQKUiNIBp8v";
	}
	
	//secondKeyPart
	private String secondKeyPart()
	{
		return "isoCaXXmSLTT5x3Mn3ZsUVac9RJziAWLDRoplMn8P0CMU9DNKcOdKa0L27XFyH";
	}
	
	//thirdKeyPart
	private String thirdKeyPart()
	{
		return "7jIneouJk6iBE++g0kEjbXkoM1dpbdNO13woA6JuBDu73usQXhZSut7zFcWmoE";
	}
	
	//fourthKeyPart
	private String fourthKeyPart()
	{
		return "+8GT84aYKFLbyXx6hTullxClps+Dm9H54wDPmdjBPo/JrMOvcKi0vodzvU1Sm+";
	}
	
	//fifthKeyPart
	private String fifthKeyPart()
	{
		return "6TMt0GzLaFBGzXoYaz/g65SVEFdpdTYSiqWDIVUR7Ymgf0LVURgIapoDG/gB7E";
	}
	
	//sixthKeyPart
	private String sixthKeyPart()
	{
		return "lz75JxlFxI0tQC/5xcq5YTuEqWUGu91+99mi/BZAgwuztPK/SoAwirve/eVygr";
	}
	
	//seventhKeyPart
	private String seventhKeyPart()
	{
		return "fA5WVGt3Btr3XwIDAQAB";
	}
}
// ************************************************************************************************************************************************************************
