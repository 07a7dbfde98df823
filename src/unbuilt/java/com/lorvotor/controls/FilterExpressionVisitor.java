package com.lorvotor.controls;

/** 
 * Provides a set of node visitor handlers for a filter expression.
 * 
 * 
 * \sa FilterExpression
 * api-group datasource
 * platform javascript
 */
public class FilterExpressionVisitor
{
    /**
	 * Defines the visit method.
	 */
    public void visit(FilterExpression expression)
    {
        // A null node is rejected here, which also covers a null item inside a function's argument
        // list.
        if (expression == null)
        {
            throw new UnsupportedOperationException("Expected an expression but found none");
        }

        // The checks run in this order and only the first match is visited; a node that reports
        // none of the four kinds is silently skipped.
        if (expression.getIsOperation())
        {
            visitOperationExpression((OperationFilterExpression)expression);
        }
        else if (expression.getIsFunction())
        {
            visitFunctionExpression((FunctionFilterExpression)expression);
        }
        else if (expression.getIsLiteral())
        {
            visitLiteralExpression((LiteralFilterExpression)expression);
        }
        else if (expression.getIsPropertyReference())
        {
            visitPropertyReferenceExpression((PropertyReferenceFilterExpression)expression);
        }
    }

    /**
	 * Defines a visit method for an operation expression.
	 */
    public void visitOperationExpression(OperationFilterExpression expression)
    {
        // Unary operations such as NOT and GROUPING are built with a null right side, so both
        // children are null-checked before visiting; left is visited before right.
        if (expression.getLeft() != null)
        {
            visit(expression.getLeft());
        }

        if (expression.getRight() != null)
        {
            visit(expression.getRight());
        }

    }

    /**
	 * Defines a visit method for an function expression.
	 */
    public void visitFunctionExpression(FunctionFilterExpression expression)
    {
        // Arguments are visited in their stored order, and the count is read again on each pass,
        // so changing the list during the visit changes how many are visited.
        for (int i = 0; i < expression.getFunctionArguments().getAll().getCount(); i++)
        {
            visit((FilterExpression)expression.getFunctionArguments().getAll().getItem(i));
        }

    }

    /**
	 * Defines a visit method for an literal expression.
	 */
    public void visitLiteralExpression(LiteralFilterExpression expression)
    {
    }

    /**
	 * Defines a visit method for an property expression.
	 */
    public void visitPropertyReferenceExpression(PropertyReferenceFilterExpression expression)
    {
    }

}
