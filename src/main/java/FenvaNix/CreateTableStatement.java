package FenvaNix;

import java.util.ArrayList;
import java.util.List;

public class CreateTableStatement extends SqlStatement {

    /**
     * List of column definitions.
     */
    public List<ColumnDefinition> columns = new ArrayList<ColumnDefinition>();

    /**
     * Indicates whether to create the table only if the table does not exist.
     */
    public boolean ifNotExists = false;

    public CreateTableStatement() {
    }

    /**
     * Creates a new create table statement based on a parse string.
     *
     * @param itemContainer
     *            Parsed sql string.
     */
    public CreateTableStatement( ItemContainer itemContainer ) throws Exception {

        // Parse the initial create table code
        itemContainer.expectKeyword( "TABLE" );

        // Parse the table name from statement
        parseTableName( itemContainer );

        // Parse the columns from statement
        parseColumns( itemContainer );
    }

    /**
     * Parse the table name from the statement.
     * @param itemContainer  Container for the CREATE statement.
     */
    private void parseTableName( ItemContainer itemContainer ) throws Exception {

        // Parse the table name from statement
        SqlToken token = itemContainer.next();

        // Check if conditional definition
        if( token.equals("IF") ) {
            itemContainer.expectKeyword( "NOT" );
            itemContainer.expectKeyword( "EXISTS" );
            ifNotExists = true;
            token = itemContainer.next();
        }

        // Expecting token to exist
        if( token.isEnd() ) {
            throw itemContainer.error( Localizer.localize("Expected table name but statement ended prematurely.") );
        }

        // Set the token name/value
        tableToken = token;
        tableName = token.text;
    }

    /**
     * Parse the column definitions.
     * @param itemContainer  Container for the CREATE statement.
     */
    private void parseColumns( ItemContainer itemContainer ) throws Exception {

        // Expecting "("
        itemContainer.expect( "(" );

        // Flag to identify column or primary
        SqlToken token = null;

        // Loop until there are no more columns
        while( true ) {

            // Peek ahead at the next token
            token = itemContainer.peek();

            // Assuming primary key
            if( token.equals( "PRIMARY" ) ) {
                token = parsePrimaryKey( itemContainer );
            }

            // If we have a constraint, we don't do it yet
            else if( token.equals("CONSTRAINT") ) {
                throw itemContainer.error( Localizer.localize("Constraint is not supported yet. Only the primary key can be used.") );
            }

            // Add a column definition
            else {
                token = parseColumn( itemContainer );
            }

            // Valid next characters are a comma or a close parenthesis
            if( token.equals(")") ) {
                break;
            }
            else if( !token.equals(",") ) {
                throw itemContainer.error( Localizer.localize("Syntax error near [{0}]", new Object[]{ token.text }) );
            }
            else {

                // Move past the comma
                itemContainer.next();
            }
        }

        // Advance past the end parenthesis
        itemContainer.next();

        // Ensure that the statement had zero trailing tokens
        SqlToken trailingToken = itemContainer.next();
        if( !trailingToken.isEnd() ) {
            throw itemContainer.error( Localizer.localize("Syntax error near [{0}]", new Object[]{ trailingToken.text }) );
        }

        // Ensure that there is one or more column definitions
        if( columns.size() <= 0 ) {
            throw itemContainer.error( Localizer.localize("Expected column definition but statement ended prematurely.") );
        }
    }

    /**
     * Parse the primary key definition(s).
     * @param itemContainer  Container for the CREATE statement.
     * @return The token that follow the primary key clause, e.g. the terminating comma or parenthesis.
     */
    private SqlToken parsePrimaryKey( ItemContainer itemContainer ) throws Exception {

        // Advance past the primary identifier
        itemContainer.next();
        itemContainer.expect( "KEY" );
        itemContainer.expect( "(" );

        // Loop until we have reached the end of the primary key definition
        SqlToken token = null;
        while( true ) {

            // Get the first token
            token = itemContainer.next();

            // Expect token
            if( token.isEnd() ) {
                throw itemContainer.error( Localizer.localize("Expected primary key but statement ended prematurely.") );
            }

            // Check if token represents a column definition
            boolean fFound = false;
            for( ColumnDefinition column : columns ) {

                // Assuming a match between arbitrary token and one of the columns
                if( column.name.toLowerCase().equals(token.text.toLowerCase()) ) {
                    column.primaryKey = true;
                    fFound = true;
                    break;
                }
            }

            // At this point, the primary key definition is invalid
            if( !fFound ) {
                throw itemContainer.error( Localizer.localize("No column definition [{0}].", new Object[]{ token.text }) );
            }

            // Check if there are more columns in the primary key or the primary key ended
            token = itemContainer.peek();

            // If we have a combined primary key
            if( token.equals(",") ) {

                // Move past the comma token
                itemContainer.next();
            }

            // We are about to enter the end state
            else if( token.equals(")") ) {

                // Move past the terminating parenthesis
                itemContainer.next();

                // Break out of the loop
                break;
            }
            else {
                throw itemContainer.error( Localizer.localize("Syntax error near [{0}]", new Object[]{ token.text }) );
            }
        }

        return itemContainer.peek();
    }

    /**
     * Parse the next column in line.
     * @param itemContainer  Container for the CREATE statement.
     * @return The token that follow the definition, e.g. the next column, a primary, constraint or end parenthesis.
     */
    private SqlToken parseColumn( ItemContainer itemContainer ) throws Exception {

        // Create a new column definition
        ColumnDefinition colDef = new ColumnDefinition();

        // Get the next two tokens which should be column name followed by the data type
        SqlToken columnToken = itemContainer.next();
        SqlToken dataTypeToken = itemContainer.next();

        // Validate both tokens are available
        if( columnToken.isEnd() ) {
            throw itemContainer.error( Localizer.localize("Expecting column name but statement ended prematurely.") );
        }
        if( dataTypeToken.isEnd() ) {
            throw itemContainer.error( Localizer.localize("Expected data type but statement ended prematurely.") );
        }

        // Assign the data from the tokens
        colDef.name = columnToken.text;
        colDef.dataType = dataTypeToken.text;

        // Get the next token which could be the open parenthesis
        SqlToken token = itemContainer.peek();

        // Assuming we are opening the data type definition
        if( token.equals("(") ) {

            // Go to the data type specific code
            itemContainer.next();

            // Parse the column size value
            SqlToken columnSizeToken = itemContainer.next();

            // Expecting column size value
            if( columnSizeToken.isEnd() ) {
                throw itemContainer.error( Localizer.localize("Expecting column size but statement ended prematurely.") );
            }

            // Set the column size
            colDef.size = columnSizeToken.text;

            // Expect the closing parenthesis
            itemContainer.expect( ")" );
        }

        // Loop until no more column attribute tokens were found
        while( true ) {

            // Look ahead at the next token. If it is a comma it is time to move out
            token = itemContainer.peek();

            // Assuming NOT NULL
            if( token.equals("NOT") ) {

                // Parse "NOT NULL" attribute
                itemContainer.next();
                itemContainer.expect( "NULL" );

                // Set attribute
                colDef.nullable = false;
            }

            // Assuming PRIMARY KEY
            else if( token.equals("PRIMARY") ) {

                // Parse "PRIMARY KEY" attribute
                itemContainer.next();
                itemContainer.expect("KEY");

                // Set attribute
                colDef.primaryKey = true;
            }

            // Assuming AUTOINCREMENT
            else if( token.equals("AUTOINCREMENT") ) {

                // Parse "AUTOINCREMENT" attribute
                itemContainer.next();

                // Set attribute
                colDef.autoIncrement = "AUTOINCREMENT";
            }

            // Assuming DEFAULT %s
            else if( token.equals("DEFAULT") ) {

                // Parse "DEFAULT" attribute
                itemContainer.next();

                // Parse default attribute value
                SqlToken defaultToken = itemContainer.next();

                // Check if default value is string
                if( defaultToken.quoted ) {
                    colDef.defaultValue = "'" + defaultToken.text + "'";
                }
                else {
                    colDef.defaultValue = defaultToken.text;
                }
            }

            // Assuming UNIQUE
            else if( token.equals("UNIQUE") ) {

                // Parse "UNIQUE" attribute value
                itemContainer.next();

                // Set attribute
                colDef.unique = true;
            }
            else {

                // Add the column definition and exit method
                columns.add( colDef );

                // Return the last known token
                return token;
            }
        }
    }

    /**
     * Builds a create table SQL statement.
     */
    @Override
    public String toSql( SqlDialect dialect ) {

        // Build the SQL for this statement
        StringBuilder query = new StringBuilder();

        // Append the table creation statement
        query.append( "CREATE TABLE " );

        // Add the conditional clause if requested
        if( ifNotExists ) {
            query.append( "IF NOT EXISTS ");
        }

        // Append the name of the table and column set
        query.append( dialect.quoteIdentifier(tableName) ).append( "(" );

        // Loop through each column definition
        List<ColumnDefinition> colPrimary = new ArrayList<ColumnDefinition>();
        for( int n = 0; n < columns.size(); n++ ) {

            // Cache the column definition
            ColumnDefinition colDef = (ColumnDefinition)columns.get( n );

            // Add the comma if this is not the first column
            if( n > 0 ) {
                query.append( "," );
            }

            // Append the name of the column
            query.append( dialect.quoteIdentifier( colDef.name ) ).append( " " );

            // Append the data type for the column
            query.append( colDef.dataType );

            // Add the size parameter if we have one
            if( colDef.size.length() > 0 ) {
                query.append( "(" ).append( colDef.size ).append( ")" );
            }

            // Add additional nullable syntax if key is not null
            if( !colDef.nullable ) {
                query.append( " NOT NULL" );
            }

            // Assuming we have autoincrement
            if( !StringUtil.isNullOrEmpty( colDef.autoIncrement ) ) {
                if( colDef.primaryKey ) {
                    query.append( " PRIMARY KEY" );
                }
                query.append( " " + colDef.autoIncrement );
            }

            // Append the default value if defined
            if( colDef.defaultValue.length() > 0 ) {
                query.append( " DEFAULT " ).append( colDef.defaultValue );
            }

            // Append the unique attribute if defined
            if( colDef.unique ) {
                query.append( " UNIQUE" );
            }

            // If this column is a part of the table level primary key
            if( colDef.primaryKey && StringUtil.isNullOrEmpty( colDef.autoIncrement ) ) {
                colPrimary.add( colDef );
            }
        }

        // If we have primary keys
        if( colPrimary.size() > 0 ) {

            // Add the column name
            query.append( "," );
            query.append( "PRIMARY KEY(" );

            // Create the primary key definition
            for( int n = 0; n < colPrimary.size(); n++ ) {

                // Cache the column definition
                ColumnDefinition colDef = (ColumnDefinition)colPrimary.get( n );

                // Add the comma if this is not the first column
                if( n > 0 ) {
                    query.append( "," );
                }

                // Append the name of the column
                query.append( dialect.quoteIdentifier( colDef.name ) );
            }

            // End statement
            query.append( ")" );
        }

        // Close the SQL statement
        query.append( ")" );

        return query.toString();
    }
}
