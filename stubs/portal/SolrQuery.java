/*
 * Part of the portal stand-in server (see PortalServer): the subset of Solr's standard query
 * syntax that the app's screens send, matched against the JSON documents the server builds.
 * Supported: field:value, field:(words), bare words (any field), "phrases", * and ? wildcards
 * (field:* and field:** mean "has a value"), AND / && , OR / || (also implied between clauses,
 * as with Solr's default operator), NOT / ! / - negation, and parentheses.
 * Matching ignores case and compares a value against the whole field value and against each of
 * its words, as a Solr text field would.
 */
package portal;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

abstract class SolrQuery {

  abstract boolean matches(JsonObject doc);

  static SolrQuery parse(String query) {
    String text = query == null ? "" : query.trim();
    if (text.isEmpty()) {
      return new Term(null, "*");
    }
    Parser parser = new Parser(tokenize(text));
    SolrQuery result = parser.parseOr(null);
    if (parser.position < parser.tokens.size()) {
      throw new IllegalArgumentException("Unexpected '" + parser.tokens.get(parser.position)
          + "' in query: " + query);
    }
    return result;
  }

  private static List<String> tokenize(String text) {
    List<String> tokens = new ArrayList<String>();
    int i = 0;
    int length = text.length();
    while (i < length) {
      char c = text.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      } else if (c == '(' || c == ')') {
        tokens.add(String.valueOf(c));
        i++;
      } else if ((c == '!' || c == '-') && i + 1 < length
          && !Character.isWhitespace(text.charAt(i + 1)) && text.charAt(i + 1) != ')') {
        tokens.add("NOT");
        i++;
      } else if (c == '+') {
        i++;
      } else {
        StringBuilder word = new StringBuilder();
        while (i < length) {
          char d = text.charAt(i);
          if (d == '\\' && i + 1 < length) {
            word.append(text.charAt(i + 1));
            i += 2;
          } else if (d == '"') {
            int end = text.indexOf('"', i + 1);
            if (end < 0) {
              end = length;
            }
            word.append('"').append(text, i + 1, end).append('"');
            i = Math.min(end + 1, length);
          } else if (Character.isWhitespace(d) || d == '(' || d == ')') {
            break;
          } else {
            word.append(d);
            i++;
          }
        }
        tokens.add(word.toString());
      }
    }
    return tokens;
  }

  private static final class Parser {
    final List<String> tokens;
    int position;

    Parser(List<String> tokens) {
      this.tokens = tokens;
    }

    String peek() {
      return position < tokens.size() ? tokens.get(position) : null;
    }

    SolrQuery parseOr(String field) {
      SolrQuery left = parseAnd(field);
      while (true) {
        String token = peek();
        if (token == null || token.equals(")")) {
          return left;
        }
        if (token.equals("OR") || token.equals("||")) {
          position++;
        }
        left = new Or(left, parseAnd(field));
      }
    }

    /**
     * AND binds tighter than OR here, so "a OR b AND c" means a OR (b AND c), whereas Solr's
     * standard parser makes b and c required and a optional.
     */
    SolrQuery parseAnd(String field) {
      SolrQuery left = parseUnary(field);
      while (true) {
        String token = peek();
        if (token == null || !(token.equals("AND") || token.equals("&&"))) {
          return left;
        }
        position++;
        left = new And(left, parseUnary(field));
      }
    }

    SolrQuery parseUnary(String field) {
      String token = peek();
      if (token != null && token.equals("NOT")) {
        position++;
        return new Not(parseUnary(field));
      }
      return parsePrimary(field);
    }

    SolrQuery parsePrimary(String field) {
      String token = peek();
      if (token == null || token.equals(")")) {
        throw new IllegalArgumentException("Missing term in query");
      }
      position++;
      if (token.equals("(")) {
        SolrQuery inner = parseOr(field);
        expectClose();
        return inner;
      }
      int colon = token.indexOf(':');
      if (colon > 0 && colon == token.length() - 1 && "(".equals(peek())) {
        position++;
        SolrQuery inner = parseOr(token.substring(0, colon));
        expectClose();
        return inner;
      }
      if (colon > 0 && !token.startsWith("\"")) {
        return new Term(token.substring(0, colon), token.substring(colon + 1));
      }
      return new Term(field, token);
    }

    void expectClose() {
      if (!")".equals(peek())) {
        throw new IllegalArgumentException("Missing ')' in query");
      }
      position++;
    }
  }

  private static final class And extends SolrQuery {
    final SolrQuery left;
    final SolrQuery right;

    And(SolrQuery left, SolrQuery right) {
      this.left = left;
      this.right = right;
    }

    boolean matches(JsonObject doc) {
      return left.matches(doc) && right.matches(doc);
    }
  }

  private static final class Or extends SolrQuery {
    final SolrQuery left;
    final SolrQuery right;

    Or(SolrQuery left, SolrQuery right) {
      this.left = left;
      this.right = right;
    }

    boolean matches(JsonObject doc) {
      return left.matches(doc) || right.matches(doc);
    }
  }

  private static final class Not extends SolrQuery {
    final SolrQuery inner;

    Not(SolrQuery inner) {
      this.inner = inner;
    }

    boolean matches(JsonObject doc) {
      return !inner.matches(doc);
    }
  }

  private static final class Term extends SolrQuery {
    final String field;
    final String value;

    Term(String field, String value) {
      this.field = field;
      this.value = value;
    }

    boolean matches(JsonObject doc) {
      if ("*".equals(field) && value.replace("*", "").isEmpty()) {
        return true;
      }
      List<String> values = new ArrayList<String>();
      if (field == null) {
        for (Map.Entry<String, JsonElement> entry : doc.entrySet()) {
          collect(entry.getValue(), values);
        }
      } else {
        collect(doc.get(field), values);
      }
      if (value.replace("*", "").isEmpty()) {
        for (String candidate : values) {
          if (!candidate.trim().isEmpty()) {
            return true;
          }
        }
        return false;
      }
      // A phrase here matches any case-insensitive substring of a value, so "ohn sm" matches "John
      // Smith", while Solr matches a phrase only as a run of whole indexed words.
      if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
        String phrase = value.substring(1, value.length() - 1).toLowerCase(Locale.ROOT);
        for (String candidate : values) {
          if (candidate.toLowerCase(Locale.ROOT).contains(phrase)) {
            return true;
          }
        }
        return false;
      }
      Pattern pattern = globPattern(value.toLowerCase(Locale.ROOT));
      for (String candidate : values) {
        String lower = candidate.toLowerCase(Locale.ROOT);
        if (pattern.matcher(lower).matches()) {
          return true;
        }
        for (String word : lower.split("[^\\p{L}\\p{N}]+")) {
          if (!word.isEmpty() && pattern.matcher(word).matches()) {
            return true;
          }
        }
      }
      return false;
    }

    private static void collect(JsonElement element, List<String> values) {
      if (element == null || element.isJsonNull()) {
        return;
      }
      if (element.isJsonArray()) {
        JsonArray array = element.getAsJsonArray();
        for (JsonElement item : array) {
          collect(item, values);
        }
      } else if (element.isJsonPrimitive()) {
        values.add(element.getAsString());
      }
    }

    private static Pattern globPattern(String glob) {
      StringBuilder regex = new StringBuilder();
      StringBuilder literal = new StringBuilder();
      for (int i = 0; i < glob.length(); i++) {
        char c = glob.charAt(i);
        if (c == '*' || c == '?') {
          if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
            literal.setLength(0);
          }
          regex.append(c == '*' ? ".*" : ".");
        } else {
          literal.append(c);
        }
      }
      if (literal.length() > 0) {
        regex.append(Pattern.quote(literal.toString()));
      }
      return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }
  }
}
