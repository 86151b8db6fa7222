package br.com.privivia.sdm.provider.updateservice.model;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DbUpdateXmlParser {

    // Não usamos namespace, então nulo
    private static final String NAMESPACE = null;
    // Guarda a versão atual do banco de dados
    private int version = -1;
    private List<OperationGroup> groups = null;
    // Instância do "Singleton"
    private static DbUpdateXmlParser instance = null;
    
    private DbUpdateXmlParser(int currentInstalledDbVersion) {
		version = currentInstalledDbVersion;
		groups = new ArrayList<OperationGroup>();
	}

    // Recebe a versão atual do bd para desconsiderar as versões anteriores
    public static DbUpdateXmlParser getInstance(int version) {
    	if (instance == null) {
    		instance = new DbUpdateXmlParser(version);
    	}
    	
    	return instance;
    }
    
    public List<OperationGroup> getGroups() {
    	return groups;
    }
    
    /**
     * Método principal do parser. Recebe um InputStream com o conteúdo XML
     * baixado do servidor.
     * 
     * @param in Stream recebido do servidor web
     */
    public void parse(InputStream in) {
    	if (in != null) {
    		try {
    			XmlPullParser parser = Xml.newPullParser();
    			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
    			parser.setInput(in, null);
    			parser.nextTag();
    			parser.require(XmlPullParser.START_TAG, NAMESPACE, "operation-set");
    			
    			while (parser.next() != XmlPullParser.END_TAG) {
    				if (parser.getEventType() != XmlPullParser.START_TAG) {
    					continue;
    				} // parser.getEventType()
    				
    				String name = parser.getName();
    				if (name.equals("operation-group")) {
    					OperationGroup group = parseGroup(parser);
    					if (group != null) {
    						groups.add(group);
    					}
    				} // if ("operation-group")
    			}
    		} // try
    		catch (Exception e) {
    			Log.e("DbUpdateParser", "Could not parse db update xml: " + 
    		                e.getMessage());
    		} // catch (Exception e)
    		finally {
    			try {
    				if (in != null) {
    					in.close();
    				}
    			} catch (IOException e) { }
    		} // finally
    	} // if (in != null)
    }

    /**
     * Converte um conjunto de operações do arquivo XML em uma lista de objetos
     * DbOperation
     * 
     * @param parser O parser XML. Deve estar posicionado na tag de início
     * <operation-group>.
     * @return Um objeto OperationGroup, ou nulo se a versão já foi aplicada
     * @throws IOException
     * @throws XmlPullParserException
     */
    private OperationGroup parseGroup(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(
        		XmlPullParser.START_TAG, 
        		NAMESPACE, 
        		"operation-group");
        OperationGroup group = null;
        String dbVersionAsString = parser.getAttributeValue(NAMESPACE, 
        		"databaseVersion");
        int groupDbVersion = Integer.parseInt(dbVersionAsString);
        
        // Já rodei esta versão
        if (groupDbVersion <= version) {
        	// Pula este nivel e vai para o proximo <operation-group>
        	int currentTagLevel = parser.getDepth();
            do {
                parser.nextTag();
            } while (parser.getDepth() != currentTagLevel);
        } // if (groupDbVersion <= version)
        else {
        	group = new OperationGroup(groupDbVersion);
        	while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("operation")) {
                	group.addOperation(parseOperation(parser));
                }
        	} // while (parser.next() != XmlPullParser.END_TAG)
        } // else (groupDbVersion <= version)

        return group;
    }

    /**
     * Converte uma operação do arquivo XML em uma instancia da classe DbOperation
     *  
     * @throws XmlPullParserException
     * @throws IOException
     */
    private DbOperation parseOperation(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(
        		XmlPullParser.START_TAG, 
        		NAMESPACE, 
        		"operation");
        String type = parser.getAttributeValue(NAMESPACE, "type");
        String targetIdPlain = parser.getAttributeValue(NAMESPACE, "targetId");
        int targetId = -1;
        
        if (!TextUtils.isEmpty(targetIdPlain)) {
        	try {
        		// Parse
        		targetId = Integer.parseInt(targetIdPlain);
        	} catch (NumberFormatException ex) { }
        }
        
        DbOperation operation = new DbOperation(type, targetId);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if(name.equals("column-info")){
                operation.putColumn(parser.getAttributeValue(NAMESPACE, "name"), 
                		parser.getAttributeValue(NAMESPACE, "value"));
                parser.nextTag();
            }
        }
        
        return operation;
    }
}
