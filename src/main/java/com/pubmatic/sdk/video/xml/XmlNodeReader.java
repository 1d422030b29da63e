package com.pubmatic.sdk.video.xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Utility which can be used to read required properties like text or attributes from Xml nodes.
 *
 */
public class XmlNodeReader {

    /**
     * Node instance on which reading operation needs to be performed.
     */
    @Nullable
    private Node node;

    /**
     * Initializing XmlNodeReader with node.
     *
     * @param node Node, on which reading operation needs to be performed.
     */
    public XmlNodeReader(@Nullable Node node) {
        // A null node is allowed; getText and getNodeName then return null.
        this.node = node;
    }

    /**
     * Method to select nodes from using expression.
     *
     * @param expression expression need to be used to retrive nodes.
     * @return NodeList matching nodes.
     */
    private @Nullable
    NodeList selectNodes(@NonNull final String expression) {
        // A failed compile or evaluation returns null, not an empty list.
        NodeList nodeList = null;

        // A new factory and XPath are created on every call, so no XPath state is shared between
        // calls or threads.
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();

        try {
            XPathExpression xPathExpression = xPath.compile(expression);
            // Expressions are evaluated against the wrapped node, so relative paths start from it.
            nodeList = (NodeList) xPathExpression.evaluate(node, XPathConstants.NODESET);
        } catch (Exception e) {
            POBLog.error("POBNodeBuilder", e.getMessage());
            nodeList = null;
        }

        return nodeList;
    }

    /**
     * Method to get text from the nodes selected using expression.
     *
     * @param expression expression need to be used to retrive nodes.
     * @return list of String having text for each node matching the expression.
     */
    public @Nullable
    List<String> getTexts(@NonNull final String expression) {
        List<String> texts = null;
        NodeList nodeList = selectNodes(expression);

        // Null only when the expression fails; no matches gives an empty list.
        if (nodeList != null) {
            texts = new ArrayList<>();

            Node tempNode;
            for (int i = 0; i < nodeList.getLength(); i++) {
                tempNode = nodeList.item(i);
                if (tempNode != null) {
                    // Each text is trimmed, so surrounding whitespace and newlines in the XML are
                    // dropped.
                    texts.add(tempNode.getTextContent().trim());
                }
            }
        }

        return texts;
    }

    /**
     * Method to get text of current node.
     * For example,
     * For below XML Nodes content is 50%.
     * <SkipOffset>50%</SkipOffset>
     *
     * @return text of {@link #node} as String.
     */
    public @Nullable
    String getText() {
        // Emptiness is checked before trimming, so whitespace-only content returns "" rather than
        // null.
        return node != null && !node.getTextContent().isEmpty() ? node.getTextContent().trim() : null;
    }

    /**
     * A method to get attribute value from a current node.
     *
     * @param attribute attribute value in String.
     * @return attribute value as String.
     */
    public @Nullable
    String getAttribute(@NonNull final String attribute) {
        // For example, getAttribute("type") evaluates "@type" against the current node.
        Node node = selectNode("@" + attribute);
        return node != null ? node.getTextContent().trim() : null;
    }

    /**
     * Method to get current node name.
     *
     * @return The name of the node as String.
     */
    public @Nullable
    String getNodeName() {
        return node != null ? node.getNodeName() : null;
    }

    /**
     * Method to select node using expression.
     *
     * @param expression expression need to be used to retrive node.
     * @return Node corresponding to expression.
     */
    public @Nullable
    Node selectNode(@NonNull final String expression) {
        Node node = null;
        XPathFactory factory = XPathFactory.newInstance();
        XPath xPath = factory.newXPath();

        try {
            XPathExpression xPathExpression = xPath.compile(expression);
            // NODE returns only the first match in document order; later matches are ignored.
            node = (Node) xPathExpression.evaluate(this.node, XPathConstants.NODE);
        } catch (Exception e) {
            POBLog.error("POBNodeBuilder", e.getMessage());
            node = null;
        }
        return node;
    }

    /**
     * A method to select node using expression and obtain the required node.
     *
     * @param expression expression need to be used to retrive node.
     * @param type       type of expected node that conforms to {@link XmlParsable}
     * @param <T>        generic type which extends {@link XmlParsable}.
     * @return Builder object of type {@link T} corresponding to node specified by expression.
     */
    public @Nullable
    <T extends XmlParsable> T parseChild(@NonNull final String expression, @NonNull Class<T> type) {
        T object = null;
        Node childNode = selectNode(expression);

        // Null both when nothing matches and when building the child fails.
        if (childNode != null) {
            try {
                object = type.newInstance();
                object.parseXml(new XmlNodeReader(childNode));
            } catch (Exception e) {
                POBLog.error("POBNodeBuilder", e.getMessage());
                object = null;
            }
        }

        return object;
    }

    /**
     * A method to select nodes using expression and obtain a list of child nodes.
     *
     * @param expression expression need to be used to retrive nodes.
     * @param type       type of expected node that conforms to {@link XmlParsable}
     * @param <T>        generic type which extends {@link XmlParsable}.
     * @return list of Builder object of type {@link T} corresponding to all nodes specified by expression.
     */
    public @Nullable
    <T extends XmlParsable> List<T> parseChildren(@NonNull final String expression, @NonNull Class<T> type) {
        List<T> children = null;
        NodeList nodeList = selectNodes(expression);

        if (nodeList != null) {
            children = new ArrayList<>();

            Node tempNode = null;
            T object = null;
            for (int i = 0; i < nodeList.getLength(); i++) {
                tempNode = nodeList.item(i);
                if (tempNode != null) {
                    try {
                        object = type.newInstance();
                        // The child is parsed with its own reader, so its expressions are relative
                        // to that child.
                        object.parseXml(new XmlNodeReader(tempNode));
                        children.add(object);
                    } catch (Exception e) {
                        POBLog.error("POBNodeBuilder", e.getMessage());
                        // One failing child discards the whole list, so callers never get a
                        // partial result.
                        children = null;
                        break;
                    }
                }
            }
        }

        return children;
    }

    /**
     * A method to pick text from a node specified by the expression.
     *
     * @param expression expression need to be used to retrive node.
     * @return text of node specified by expression.
     */
    public @Nullable
    String selectText(@NonNull final String expression) {
        String text = null;
        Node node = selectNode(expression);
        if (node != null) {
            // Trimmed, like getTexts; null only when no node matches.
            text = node.getTextContent().trim();
        }
        return text;
    }

}
