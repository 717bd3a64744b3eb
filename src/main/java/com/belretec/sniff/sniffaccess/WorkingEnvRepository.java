package com.belretec.sniff.sniffaccess;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A data class, which holds the information to create a sniff working environment.
 * The information are:
 *  <ul>
 *  <li> working directory for the working commands </li>
 *  <li> version control command to use </li>
 *  <li> the name of the repository</li>
 *  </ul>
 */

public class WorkingEnvRepository
extends AbstractWorkingEnv
{
    /**
    * Default Constructor
    */
    public WorkingEnvRepository(){
        super();
    }

    /**
    * Constructor
    */
    public WorkingEnvRepository( WorkingEnvPath  path, Hashtable attributes, Vector children ){
        super( path, attributes, children );
    }

    /**
    *  Sets the directory attribute, where the working commands are performed.
    */
    public void setDirectory( String directory ){
        setAttribute( "Directory", directory );
    }

    /**
    *  Returns the directory attribute, where the working commands are performed.
    */
    public String getDirectory(){
        return (String) getAttribute( "Directory" );
    }

    /**
     * Stores the version control command under the "VCTool" key. The key must match the one
     * getVCTool reads.
     */
    public void setVCTool( String vcTool ){
        setAttribute( "VCTool", vcTool );
    }

    /**
     * Casts to String, so any other value type stored under "VCTool" through the attribute table
     * throws ClassCastException.
     */
    public String getVCTool(){
        return (String) getAttribute( "VCTool" );
    }

    /**
    *  Sets the name of the repository.
    */
    public void setRepository( String repository ){
        setAttribute( "Repository", repository );
    }

    /**
    *  Returns the name of the repository.
    */
    public String getRepository(){
        return (String) getAttribute( "Repository" );
    }

    /**
    * Like <b>Object.toString</b>
    */
    public String toString(){
        // Wraps the superclass text in braces, e.g. "x" becomes "{x}", so nested environments stay
        // readable in traces.
        StringBuffer sb = new StringBuffer( "{" );
        sb.append( super.toString() );
        sb.append( "}" );
        return  sb.toString();
    }
}
